-- Seed data of the backend stand-in: arms reports.

-- Transactions of the report screens and their menu: level 10 REPORTES DE ARMAS, sub-levels by kind of report
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 500, 1, 'COMPANIAS INSCRITAS', 'pages/armas/reporteCompInscrita.xhtml', 'N'),
  ('30', 501, 1, 'COMPANIAS POR CENTRO DE CONTROL', 'pages/armas/reporteCompaniasCCentrol.xhtml', 'N'),
  ('30', 502, 1, 'REPORTE DE DECOMISOS', 'pages/armas/reporteDecomiso.xhtml', 'N'),
  ('30', 503, 1, 'IMPORTACION Y PRODUCCION', 'pages/armas/reporteImportacionProduccion.xhtml', 'N'),
  ('30', 504, 1, 'NUMERO DE ARMAS POR ESTADO', 'pages/armas/reporteNumArmasEstado.xhtml', 'N'),
  ('30', 505, 1, 'ARMAS POR TIPO Y ESTADO', 'pages/armas/reporteTipoArma.xhtml', 'N'),
  ('30', 507, 1, 'PERMISOS POR TIPO DE AUTORIZACION', 'pages/armas/reporteTipoAutorizacion.xhtml', 'N'),
  ('30', 521, 1, 'CONTROL DE INVENTARIO', 'pages/armas/reporteControlInventario.xhtml', 'N'),
  ('30', 508, 1, 'ARMAS POR TIPO DE FABRICACION', 'pages/armas/reporteTipoFabricacion.xhtml', 'N'),
  ('30', 509, 1, 'TRAMITES POR CENTRO', 'pages/armas/reporteTramiteCentro.xhtml', 'N'),
  ('30', 511, 1, 'ARMAS PREVIA IMPORTACION', 'pages/armas/reporteArmasPrevImportacion.xhtml', 'N'),
  ('30', 513, 1, 'PERMISOS POR SUSPENDER POR CENTRO', 'pages/armas/reportePermisosAutorizacionesCcon.xhtml', 'N'),
  ('30', 514, 1, 'PERMISOS SUSPENDIDOS', 'pages/armas/reportePermisosAutorizacionesSusp.xhtml', 'N'),
  ('30', 522, 1, 'ESTADISTICAS DE TRAMITES', 'pages/armas/reporteEstadisticasTramites.xhtml', 'N'),
  ('30', 525, 1, 'INSPECCIONES REALIZADAS', 'pages/armas/reporteInspeccionesRealizadas.xhtml', 'N'),
  ('30', 526, 1, 'LIQUIDACION ECONOMICA', 'pages/armas/reporteLiquidacionEconomica.xhtml', 'N'),
  ('30', 527, 1, 'REPORTE DE SANCIONES', 'pages/armas/reporteSanciones.xhtml', 'N'),
  ('30', 528, 1, 'CASH MANAGEMENT', 'pages/armas/reporteCashManagment.xhtml', 'N'),
  ('30', 523, 1, 'INGRESO Y VENTA DE ARMAS', 'pages/armas/reporteIngresoVentaArmExp.xhtml', 'N'),
  ('30', 524, 1, 'MIS INGRESOS Y VENTAS DE ARMAS', 'pages/armas/reporteIngresoVentaArmExpUser.xhtml', 'N');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 10, 10);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 10, 'ES', 'REPORTES DE ARMAS');
INSERT INTO TgeneMenuSubLevel (menucode, levelcode, sublevel, presentationorder) VALUES (1, 10, 1, 1), (1, 10, 2, 2),
  (1, 10, 3, 3);
INSERT INTO TgeneMenuSubLevelDesc (menucode, levelcode, sublevel, languagecode, description) VALUES
  (1, 10, 1, 'ES', 'CENTRO DE CONTROL'), (1, 10, 2, 'ES', 'ARMAS Y PERMISOS'), (1, 10, 3, 'ES', 'GESTION');
INSERT INTO TgeneMenuSubLevelTran (menucode, levelcode, sublevel, transactionmodule, transactioncode,
  transactionversion, presentationorder) VALUES
  (1, 10, 1, '30', 500, 1, 1), (1, 10, 1, '30', 501, 1, 2), (1, 10, 1, '30', 502, 1, 3),
  (1, 10, 1, '30', 503, 1, 4), (1, 10, 1, '30', 504, 1, 5), (1, 10, 1, '30', 505, 1, 6), (1, 10, 1, '30', 507, 1, 8),
  (1, 10, 1, '30', 508, 1, 9), (1, 10, 1, '30', 509, 1, 10),
  (1, 10, 2, '30', 511, 1, 2), (1, 10, 2, '30', 513, 1, 4), (1, 10, 2, '30', 514, 1, 5),
  (1, 10, 3, '30', 521, 1, 2), (1, 10, 3, '30', 523, 1, 4), (1, 10, 3, '30', 524, 1, 5), (1, 10, 3, '30', 522, 1, 3),
  (1, 10, 3, '30', 525, 1, 6), (1, 10, 3, '30', 526, 1, 7), (1, 10, 3, '30', 527, 1, 8), (1, 10, 3, '30', 528, 1, 9);

-- Control centre RP01 of the administrator: its unit, its jurisdiction (province 17) and his principal address there
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('NOMBREINSTITUCION', 'UNIDAD DE LA INSTITUCION'), ('ESTADOARMA', 'ESTADO DEL ARMA'),
  ('TIPOAUTORIZACION', 'TIPO DE AUTORIZACION'), ('TIPOFABRICACION', 'TIPO DE FABRICACION'),
  ('ESTADODOCUMENTO', 'ESTADO DEL DOCUMENTO'),
  ('INSTITUCION', 'INSTITUCION'), ('TIPOREGISTRO', 'TIPO DE REGISTRO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('RPCC', 'NOMBREINSTITUCION', 'COMANDO LOGISTICO PICHINCHA', 'EJE'),
  ('EJE', 'INSTITUCION', 'EJERCITO', 'CCFFAA'),
  ('DECO', 'TIPOREGISTRO', 'DECOMISO', 'DECINC'), ('INCA', 'TIPOREGISTRO', 'INCAUTACION', 'DECINC'),
  ('9501', 'TIPOAUTORIZACION', 'TENENCIA DE ARMAS RP', NULL), ('REG', 'ESTADOARMA', 'REGISTRADA', NULL), ('DEC', 'ESTADOARMA', 'DECOMISADA', 'DECO'),
  ('NAC', 'TIPOFABRICACION', 'NACIONAL', NULL), ('IMP', 'TIPOFABRICACION', 'IMPORTADA', NULL),
  ('APR', 'ESTADODOCUMENTO', 'APROBADO', NULL), ('SUS', 'ESTADODOCUMENTO', 'SUSPENDIDO', NULL),
  ('RPPIS', 'TIPOARMAEXPLOSIVO', 'RP PISTOLA', '0010000001'), ('RPESC', 'TIPOARMAEXPLOSIVO', 'RP ESCOPETA', '0010000001');
INSERT INTO TarmCentroControl (pk, institucion, instituciontipo, nombreinstitucion, nombreinstitucioncodigo,
  countrycode, provincecode, personcode, dateto, tramitespordia, estado)
VALUES ('RP01', 'EJE', 'INSTITUCION', 'RPCC', 'NOMBREINSTITUCION', 'EC', '17', 2, TIMESTAMP '2999-12-31 00:00:00', 20,
  'ACT');
INSERT INTO TarmCentroControlJur (pk, ccentrocontrol, countrycode, provincecode) VALUES ('RP1', 'RP01', 'EC', '17');
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, countrycode, provincecode, principal)
VALUES (2, 1, TIMESTAMP '2999-12-31 00:00:00', 'AV. DE LA PRENSA Y EPICLACHIMA, QUITO', 'EC', '17', 'Y');
-- His landline: the phone type the parameter CODIGO.PHONE.FIJO names
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('CODIGO.PHONE.FIJO', 1, '1');
INSERT INTO TcustPersonPhone (personcode, phonesequence, dateto, phonenumber, phonetypecatalog, phonetypecatalogcode)
VALUES (2, 95, TIMESTAMP '2999-12-31 00:00:00', '022959501', '1', 'PHONETYPE');

-- Report data of control centre RP01: two seizures with their weapons, two suspended permits, two inspections, and
-- an import registration of the administrator whose two weapons are not yet cleared through customs
INSERT INTO TarmDecomiso (pk, ccentrocontrol, fechadecomiso, fecharegistro, tipoproceso, tipoprocesocode,
  nombrerazonsocial, numerodocumento, organismocontrol, provincecode) VALUES
  (9501, 'RP01', CURRENT_DATE - 3, CURRENT_DATE - 3, 'DECO', 'TIPOREGISTRO', 'RP DISTRIBUIDORA ANDINA', 'RPD-0001',
   'EJE', '17'),
  (9502, 'RP01', CURRENT_DATE - 2, CURRENT_DATE - 2, 'INCA', 'TIPOREGISTRO', 'RP LUIS PAREDES', 'RPD-0002', 'EJE', '17');
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, solicitudnum, paisorigen,
  fcreacion, fechasolicitud) VALUES (9501, 2, 'IMP', 'TIPOREGISTRO', 'RPIMP-0001', 'ITALIA', CURRENT_DATE, CURRENT_DATE);
INSERT INTO TarmTipoArmaExplosivo (pk, clase, clasecodigo, tipoarmaexplosivo, tipoarmaexplosivocodigo) VALUES
  ('RP1', '0010000001', 'CLASE', 'RPPIS', 'TIPOARMAEXPLOSIVO'), ('RP2', '0010000001', 'CLASE', 'RPESC', 'TIPOARMAEXPLOSIVO');
INSERT INTO TarmArmas (pk, codigoarma, seriecanon, marca, modelo, cregistro, cantidad, estado, estadocodigo,
  fecharegistro, tipofabricacion, tipofabricacioncodigo, ctipoarmaexplosivo) VALUES
  ('RPARMA01', 'RPARMA01', 'RPS-1001', 'BERETTA', '92FS', 9501, 1, 'REG', 'ESTADOARMA', CURRENT_DATE, 'IMP',
   'TIPOFABRICACION', 'RP1'),
  ('RPARMA02', 'RPARMA02', 'RPS-1002', 'BENELLI', 'M4', 9501, 1, 'DEC', 'ESTADOARMA', CURRENT_DATE, 'IMP',
   'TIPOFABRICACION', 'RP2');
INSERT INTO TarmDecomisoArma (pk, cdecomiso, carma, cantidad, estado, estadocode, fdecomiso) VALUES
  ('RP9501', 9501, 'RPARMA01', 1, 'DEC', 'ESTADOARMA', CURRENT_TIMESTAMP),
  ('RP9502', 9502, 'RPARMA02', 1, 'DEC', 'ESTADOARMA', CURRENT_TIMESTAMP);
INSERT INTO TarmSancionDecomiso (cdecomiso, carma, ctiposancion, fechainicio, fechafinal, personcode) VALUES
  (9501, 'RPARMA01', '1', CURRENT_DATE - 3, CURRENT_DATE + 177, 9501),
  (9502, 'RPARMA02', '1', CURRENT_DATE - 2, CURRENT_DATE + 178, 9502);
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, codigoarma, centrocontrol, estado, estadocode,
  fechaemision, fechaexpiracion, personcode, ctramite) VALUES
  (9501, 'RPDOC-0001', 'RPARMA01', 'RP01', 'SUS', 'ESTADOAUTORIZACION', CURRENT_DATE - 4, CURRENT_DATE + 361, 2, 9501),
  (9502, 'RPDOC-0002', 'RPARMA02', 'RP01', 'SUS', 'ESTADOAUTORIZACION', CURRENT_DATE - 3, CURRENT_DATE + 362, 2, 9501),
  (9503, 'RPDOC-0003', 'RPARMA01', 'RP01', 'APR', 'ESTADOAUTORIZACION', CURRENT_DATE - 355, CURRENT_DATE + 10, 2,
   9501);
INSERT INTO TarmInspeccion (pk, anno, centrocontrol, csolicitud, fecharegistro, numordentrabajo, planificado,
  observacion) VALUES
  (9501, 2026, 'RP01', 'RPSOL-0001', CURRENT_DATE - 2, 'RPOT-0001', 'Y', 'SIN NOVEDAD'),
  (9502, 2026, 'RP01', 'RPSOL-0002', CURRENT_DATE - 1, 'RPOT-0002', 'N', 'BODEGA EN ORDEN');

-- Cash management: working days back of the deposits to collect; two paid procedures of two clients
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('DIASDEPOSITO', 1, 5),
  ('DIASCADUCIDADCERT', 1, 30);
INSERT INTO TarmTramite (pk, tipoautorizacion, tipoautorizacioncodigo) VALUES (9501, '9501', 'TIPOAUTORIZACION');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (9501, TIMESTAMP '2999-12-31 00:00:00', 'RP MARIA ESPINOSA', '1709950101', 'CED', 'IDENTIFICATION', '1', 'PERSONTYPE',
   1, CURRENT_TIMESTAMP, 'ES'),
  (9502, TIMESTAMP '2999-12-31 00:00:00', 'RP SEGURIDAD ANDINA CIA. LTDA.', '1799950201001', 'RUC', 'IDENTIFICATION', '2',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('20269501', 'RPSOL-9501', 9501, 'RP01', CURRENT_DATE - 1, 9501, 'APR'),
  ('20269502', 'RPSOL-9502', 9502, 'RP01', CURRENT_DATE - 1, 9501, 'APR');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, valorapagar, fechacomprobante, numerocomprobante)
VALUES ('20269501', 9501, 'RPTRA-9501', 120.50, CURRENT_DATE, 'RPDEP-9501'),
  ('20269502', 9502, 'RPTRA-9502', 310.00, CURRENT_DATE, 'RPDEP-9502');

-- Reports of the number of permits (30-506), the weapons of a person with their history (30-510), the weapons by type
-- (30-512), the agencies and branches (30-515) and the authorisations (30-520)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 506, 1, 'NUMERO DE PERMISOS', 'pages/armas/reporteNumPermisos.xhtml', 'N'),
  ('30', 510, 1, 'REPORTE DE ARMAS', 'pages/armas/reporteArmas.xhtml', 'N'),
  ('30', 512, 1, 'ARMAS POR TIPO', 'pages/armas/reporteTipoArmas.xhtml', 'N'),
  ('30', 515, 1, 'AGENCIAS Y SUCURSALES', 'pages/armas/reporteAgenciasSucursales.xhtml', 'N'),
  ('30', 520, 1, 'REPORTE DE AUTORIZACIONES', 'pages/armas/reporteAutorizaciones.xhtml', 'N');
INSERT INTO TgeneMenuSubLevelTran (menucode, levelcode, sublevel, transactionmodule, transactioncode,
  transactionversion, presentationorder) VALUES
  (1, 10, 1, '30', 506, 1, 7), (1, 10, 2, '30', 510, 1, 1), (1, 10, 2, '30', 512, 1, 3), (1, 10, 2, '30', 515, 1, 6),
  (1, 10, 3, '30', 520, 1, 1);
-- The report filters name the key of TarmRegistroArmas by its column of the arms database, CREGISTRO
ALTER TABLE TarmRegistroArmas ADD COLUMN IF NOT EXISTS cregistro BIGINT GENERATED ALWAYS AS (pk);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('ESTADOAUTORIZACION', 'ESTADO DE LA AUTORIZACION'),
  ('TIPOARMAEXPLOSIVO', 'TIPO DE ARMA O EXPLOSIVO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('APR', 'ESTADOAUTORIZACION', 'APROBADO'), ('SUS', 'ESTADOAUTORIZACION', 'SUSPENDIDO'),
  ('18100', 'USOACTIVIDAD', 'REP AGENCIAS Y SUCURSALES'), ('18100', 'TIPOARMAEXPLOSIVO', 'REP REVOLVER');
-- The procedure of agencies and branches (parameter CODTRAMAGESUC: the procedures the agencies report reads)
INSERT INTO TarmTramite (pk, tipotramite, tipotramitecodigo, tipoautorizacion, tipoautorizacioncodigo, categoria,
  categoriacodigo, usoactividad, usoactividadcodigo) VALUES
  (18100, '1', 'TIPOTRAMITE', '6', 'TIPOAUTORIZACION', '2', 'CATEGORIA', '18100', 'USOACTIVIDAD');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('CODTRAMAGESUC', 1, '18100');
-- A person and a company: his permits, his weapons (one seized) and a weapon the company had sold him; the company's
-- two agencies and its two authorisations, one suspended
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (18100, TIMESTAMP '2999-12-31 00:00:00', 'REP CARLOS VITERI', '1718100101', 'CED', 'IDENTIFICATION', '1', 'PERSONTYPE',
   1, CURRENT_TIMESTAMP, 'ES'),
  (18101, TIMESTAMP '2999-12-31 00:00:00', 'REP CUSTODIA ANDINA S.A.', '1791810001001', 'RUC', 'IDENTIFICATION', '2',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmDocumentoHabilitante (pk, numerodocumento, centrocontrol, estado, estadocode, fechaemision,
  fechaexpiracion, personcode, ctramite) VALUES
  (18100, 'REPDH-0001', 'RP01', 'APR', 'ESTADOAUTORIZACION', CURRENT_DATE - 10, CURRENT_DATE + 355, 18100, 1),
  (18101, 'REPDH-0002', 'RP01', 'APR', 'ESTADOAUTORIZACION', CURRENT_DATE - 9, CURRENT_DATE + 356, 18100, 1),
  (18102, 'REPDH-0003', 'RP01', 'APR', 'ESTADOAUTORIZACION', CURRENT_DATE - 8, CURRENT_DATE + 357, 18100, 2),
  (18110, 'REPDH-0011', 'RP01', 'APR', 'ESTADOAUTORIZACION', CURRENT_DATE - 7, CURRENT_DATE + 358, 18101, 18100),
  (18111, 'REPDH-0012', 'RP01', 'SUS', 'ESTADOAUTORIZACION', CURRENT_DATE - 6, CURRENT_DATE + 359, 18101, 18100);
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, solicitudnum, fcreacion, fechasolicitud)
VALUES (18100, 18100, 'NAC', 'TIPOREGISTRO', 'REPREG-0001', CURRENT_DATE - 1, CURRENT_DATE - 1),
  (18101, 18101, 'NAC', 'TIPOREGISTRO', 'REPREG-0002', CURRENT_DATE - 20, CURRENT_DATE - 20);
INSERT INTO TarmTipoArmaExplosivo (pk, clase, clasecodigo, tipoarmaexplosivo, tipoarmaexplosivocodigo) VALUES
  ('18100', '0010000001', 'CLASE', '18100', 'TIPOARMAEXPLOSIVO');
INSERT INTO TarmArmas (pk, codigoarma, seriecanon, lote, marca, modelo, cregistro, cantidad, estado, estadocodigo,
  fecharegistro, tipofabricacion, tipofabricacioncodigo, ctipoarmaexplosivo) VALUES
  ('REPARMA01', 'REPARMA01', 'REPS-2001', 'REPL-01', 'TAURUS', 'RT85', 18100, 1, 'REG', 'ESTADOARMA', CURRENT_DATE - 1,
   'NAC', 'TIPOFABRICACION', '18100'),
  ('REPARMA02', 'REPARMA02', 'REPS-2002', 'REPL-02', 'GLOCK', '19', 18100, 1, 'DEC', 'ESTADOARMA', CURRENT_DATE - 1,
   'NAC', 'TIPOFABRICACION', '18100'),
  ('REPARMA03', 'REPARMA01', 'REPS-2001', 'REPL-01', 'TAURUS', 'RT85', 18101, 1, 'VEND', 'ESTADOARMA',
   CURRENT_DATE - 20, 'NAC', 'TIPOFABRICACION', '18100');
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite) VALUES
  ('18100', 'REPSOL-18100', 18101, 'RP01', CURRENT_DATE - 7, 18100);
INSERT INTO TarmAgenciaSucursal (pk, nombre, tipo, tipocodigo, responsable, countrycode, provincecode, fautorizacion)
VALUES (18100, 'REP AGENCIA NORTE', 'AGE', 'TIPOAGENCIA', 'REP ANA MORA', 'EC', '17', CURRENT_DATE - 7),
  (18101, 'REP SUCURSAL SUR', 'SUC', 'TIPOAGENCIA', 'REP JOSE ROSERO', 'EC', '17', CURRENT_DATE - 7);
INSERT INTO TarmSolicitudAgenciaSucursal (cagencia, csolicitud) VALUES (18100, '18100'), (18101, '18100');
