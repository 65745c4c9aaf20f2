-- Seed data of the backend stand-in: inspections, seizures, warehouses and evaluations.

-- Transactions of the screens and their menu: level 9 of menu 1
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 400, 1, 'TEST DE CONOCIMIENTOS', 'pages/armas/testConocimientos.xhtml', 'N');
INSERT INTO TgeneMenuLevel (menucode, levelcode, presentationorder) VALUES (1, 9, 9);
INSERT INTO TgeneMenuLevelDesc (menucode, levelcode, languagecode, description) VALUES (1, 9, 'ES',
  'INSPECCIONES Y EVALUACIONES');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 400, 1, 1);

-- Evaluations: the types as the screens name them, attempts, number of questions and pass mark (percent)
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('PSICOLOGICA', 'TIPOEVALUACION', 'PSICOLOGICA'), ('CONOCIMIENTO', 'TIPOEVALUACION', 'CONOCIMIENTOS');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('INTENTOS', 1, 3),
  ('NUMEROPREGUNTAS', 1, 2), ('VALORAPROBACION', 1, 70);
INSERT INTO TarmPreguntas (pk, tipoevaluacion, tipoevaluacioncodigo, tipopersona, tipopersonacodigo, numeropregunta,
  estadopregunta, estadopreguntacodigo) VALUES
  (401, 'CONOCIMIENTO', 'TIPOEVALUACION', '1', 'PERSONTYPE', 401, 'ACT', 'ESTADOPRUEBAS'),
  (402, 'CONOCIMIENTO', 'TIPOEVALUACION', '1', 'PERSONTYPE', 402, 'ACT', 'ESTADOPRUEBAS');
INSERT INTO TarmRespuestas (pk, cpregunta, descripcion, escorrecta, isactive) VALUES
  (401, 401, 'EL ARMA SE GUARDA DESCARGADA', 'Y', 'Y'), (402, 401, 'EL ARMA SE GUARDA CARGADA', 'N', 'Y'),
  (403, 402, 'EL PERMISO SE PORTA CON EL ARMA', 'Y', 'Y'), (404, 402, 'EL PERMISO SE DEJA EN CASA', 'N', 'Y');
-- The administrator has passed the psychological evaluation the knowledge test requires
INSERT INTO TarmEvaluacion (pk, personcode, tipoevaluacion, tipoevaluacioncodigo, fecha, fechaexpiracion, intento,
  resultado, resultadocodigo, vigente) VALUES ('401', 2, 'PSICOLOGICA', 'TIPOEVALUACION', CURRENT_TIMESTAMP,
  DATE '2999-12-31', 1, 'APROBADO', 'RESULTADO', 'Y');

-- Psychological evaluation screen: its transaction, the medical centres and the months an evaluation lasts
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 401, 1, 'EVALUACION PSICOLOGICA', 'pages/armas/evaluacion.xhtml', 'Y');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 401, 1, 2);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('CENTROMEDICO', 'CENTRO MEDICO');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('HMQ', 'CENTROMEDICO', 'HOSPITAL MILITAR QUITO'), ('OTR', 'CENTROMEDICO', 'OTROS');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('CODIGO.OTROS', 1, 'OTR');
MERGE INTO TgeneParameters (code, companycode, numbervalue) KEY (code, companycode) VALUES ('VIGENCIA_MES_EVAL', 1, 12);

-- Temporary custody at airports: its transaction, airlines, airports, the process type and the arm state it gives,
-- and an owner with two registered arms
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery)
VALUES ('30', 402, 1, 'CUSTODIA TEMPORAL AEROPUERTO', 'pages/armas/custodiaTempAeropuerto.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 402, 1, 3);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('AEROLINEAS', 'AEROLINEAS'), ('AEROPUERTOS', 'AEROPUERTOS');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('LAT', 'AEROLINEAS', 'LATAM', NULL), ('AVI', 'AEROLINEAS', 'AVIANCA', NULL),
  ('UIO', 'AEROPUERTOS', 'MARISCAL SUCRE - QUITO', NULL), ('GYE', 'AEROPUERTOS', 'JOSE JOAQUIN DE OLMEDO - GUAYAQUIL', NULL),
  ('CTA', 'TIPOREGISTRO', 'CUSTODIA TEMPORAL AEROPUERTO', 'CTA'), ('CUS', 'ESTADOARMA', 'EN CUSTODIA TEMPORAL', 'CTA');
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES
  ('CODIGO.PHONE.FIJO', 1, '1'), ('COD.ENTREGADO.ESTADO', 1, 'ENT'), ('COD.CUSTODIA.TEMPORAL.TIPOPRO', 1, 'CTA');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17001, TIMESTAMP '2999-12-31 00:00:00', 'VIAJERO ZAMBRANO PEDRO', '1717001700', 'CED', 'IDENTIFICATION', '1',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmRegistroArmas (pk, personcode, tiporegistro, tiporegistrocodigo, fcreacion, fechasolicitud)
  VALUES (17001, 17001, 'PRO', 'TIPOREGISTRO', CURRENT_DATE, CURRENT_DATE);
INSERT INTO TarmArmas (pk, codigoarma, cregistro, lote, seriecanon, marca, marcacodigo, modelo, estado, estadocodigo,
  cantidad, fecharegistro, countrycode) VALUES
  ('I17-A1', 'I17-C1', 17001, 'L-17A', 'SER-17001', 'GLK', 'MARCA', 'G17', 'REG', 'ESTADOARMA', 1, CURRENT_DATE, 'EC'),
  ('I17-A2', 'I17-C2', 17001, 'L-17A', 'SER-17002', 'CZ', 'MARCA', 'P10', 'REG', 'ESTADOARMA', 1, CURRENT_DATE, 'EC');

-- Inspection planning (30-403) starts its flow: the plan is approved (30-404), then its inspections are moved to
-- the months left of the year (30-405); both tasks go to the user who started the flow
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 403, 1, 'PLANIFICACION DE INSPECCIONES', 'pages/armas/planificacionInspeccion.xhtml', 'N'),
  ('30', 404, 1, 'APROBACION DEL PLAN DE INSPECCIONES', 'pages/armas/aprobacionPlanInspeccion.xhtml', 'N'),
  ('30', 405, 1, 'MODIFICACION DEL PLAN DE INSPECCIONES', 'pages/armas/modificarPlanificacionInspeccion.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 403, 1, 403);
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params, decision) VALUES
  (17100, '30', 403, 1, 1, 'APROBAR PLAN DE INSPECCIONES', '30', 404, 1, NULL, 'cplanificacion', NULL),
  (17101, '30', 403, 1, 2, 'MODIFICAR PLAN DE INSPECCIONES', '30', 405, 1, NULL, 'cplanificacion', 'D'),
  (17102, '30', 403, 1, 3, 'APROBAR PLAN DE INSPECCIONES', '30', 404, 1, NULL, 'cplanificacion', NULL);
MERGE INTO TgeneCatalog (pk, description) KEY (pk) VALUES ('TIPOPLANIFICACION', 'TIPO DE PLANIFICACION'),
  ('OPERACIONINSPECCION', 'OPERACION DE LA INSPECCION');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description) KEY (catalog, catalogcode) VALUES
  ('1', 'TIPOPLANIFICACION', 'MENSUAL'), ('2', 'TIPOPLANIFICACION', 'CUATRIMESTRAL'),
  ('3', 'TIPOPLANIFICACION', 'SEMESTRAL');
-- A procedure that asks for an inspection, and two permits of it at centre RP01 that expire this year: the plan of
-- the year inspects them
INSERT INTO TarmTramite (pk, tipotramite, tipotramitecodigo, tipoautorizacion, tipoautorizacioncodigo, categoria,
  categoriacodigo, usoactividad, usoactividadcodigo, requiereinspeccion) VALUES
  (17100, '1', 'TIPOTRAMITE', '1', 'TIPOAUTORIZACION', '2', 'CATEGORIA', '3', 'USOACTIVIDAD', 'Y');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (17100, TIMESTAMP '2999-12-31 00:00:00', 'I1 VIGILANCIA NORTE CIA. LTDA.', '1791710001001', 'RUC', 'IDENTIFICATION',
   '2', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (17101, TIMESTAMP '2999-12-31 00:00:00', 'I1 CUSTODIA SUR S.A.', '1791710101001', 'RUC', 'IDENTIFICATION', '2',
   'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (17102, TIMESTAMP '2999-12-31 00:00:00', 'I1 ESCOLTAS ANDES CIA. LTDA.', '1791710201001', 'RUC', 'IDENTIFICATION',
   '2', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (17103, TIMESTAMP '2999-12-31 00:00:00', 'I1 RESGUARDO PACIFICO S.A.', '1791710301001', 'RUC', 'IDENTIFICATION',
   '2', 'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('I1SOL0', 'I1-SOL-0', 17100, 'RP01', DATE '2025-01-10', 17100, 'APR'),
  ('I1SOL1', 'I1-SOL-1', 17101, 'RP01', DATE '2025-01-11', 17100, 'APR'),
  ('I1SOL2', 'I1-SOL-2', 17102, 'RP01', DATE '2024-06-10', 17100, 'APR'),
  ('I1SOL3', 'I1-SOL-3', 17103, 'RP01', DATE '2024-06-11', 17100, 'APR');
INSERT INTO TarmDocumentoHabilitante (pk, csolicitud, numerodocumento, centrocontrol, estado, estadocode, fechaemision,
  fechaexpiracion, personcode, ctramite) VALUES
  (17100, 'I1SOL0', 'I1-DOC-0', 'RP01', 'APR', 'ESTADODOCUMENTO', DATE '2025-01-15', CURRENT_DATE, 17100, 17100),
  (17101, 'I1SOL1', 'I1-DOC-1', 'RP01', 'APR', 'ESTADODOCUMENTO', DATE '2025-01-16', CURRENT_DATE, 17101, 17100),
  (17102, 'I1SOL2', 'I1-DOC-2', 'RP01', 'APR', 'ESTADODOCUMENTO', DATE '2024-06-15', DATE '2025-06-15', 17102, 17100),
  (17103, 'I1SOL3', 'I1-DOC-3', 'RP01', 'APR', 'ESTADODOCUMENTO', DATE '2024-06-16', DATE '2025-06-16', 17103, 17100);

-- Registration of inspections (30-406): the approved plan of last year at RP01 with two procedures still to inspect,
-- whose owners keep their arms at one storage site each; the inspection is planned or not (OPERACIONINSPECCION of
-- the legal code LEGALCODE.PLAN)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 406, 1, 'REGISTRO DE INSPECCIONES', 'pages/armas/registroInspeccionPlaniNoPlani.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 406, 1, 406);
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('LEGALCODE.PLAN', 1, 'PLA');
MERGE INTO TgeneCatalogDetail (catalog, catalogcode, description, legalcode) KEY (catalog, catalogcode) VALUES
  ('PLA', 'OPERACIONINSPECCION', 'PLANIFICADA', 'PLA'), ('NPL', 'OPERACIONINSPECCION', 'NO PLANIFICADA', 'PLA');
INSERT INTO TarmPlanificacionInspeccion (pk, anno, aprobada, ccentrocontrol, codigo, descripcion, fechainicio, fechafin,
  fechageneracion, idPlanificacion, planificacion, presupuesto) VALUES
  (17100, 2025, 'Y', 'RP01', 'PAP-2025-01', 'PLANIFICACION ANUAL DE INSPECCIONES 2025', DATE '2025-01-01',
   DATE '2025-12-31', DATE '2025-01-02', '1', 'TIPOPLANIFICACION', 1000);
INSERT INTO TarmPlanificacionTramite (pk, cplanificacion, cdocumento, csolicitud, ctramite, mes, mesnumero, periodo,
  inspectores, vehiculos, presupuesto) VALUES
  (17100, 17100, 17102, 'I1SOL2', 17100, 'Junio', 5, 'Mensual', 2, 1, 300),
  (17101, 17100, 17103, 'I1SOL3', 17100, 'Junio', 5, 'Mensual', 2, 1, 300);
INSERT INTO TarmSitioAlmacenamiento (pk, personcode, bodega, countrycode, provincecode, estado) VALUES
  ('I1S2', 17102, 'I1 BODEGA ANDES', 'EC', '17', 'ACT'), ('I1S3', 17103, 'I1 BODEGA PACIFICO', 'EC', '17', 'ACT');

-- Change of an inspection file (30-407), found by the number of its request
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 407, 1, 'CAMBIO DE ARCHIVO DE INSPECCION', 'pages/armas/inspeccionCambioArchivo.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 9, '30', 407, 1, 407);
