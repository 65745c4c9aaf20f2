-- Seed data of the backend stand-in: the request screens of free transit, returns, custodians, guards and deposit change.

-- Transactions: the task pages are opened from the inbox; the deposit change has its menu entry (level 8)
INSERT INTO TgeneTransaction (transactionmodule, transactioncode, transactionversion, name, page, autoquery) VALUES
  ('30', 350, 1, 'VALIDACION GUIA LIBRE TRANSITO', 'pages/armas/validacionTramiteLibreTransito.xhtml', 'N'),
  ('30', 351, 1, 'VERIFICACION DEVOLUCION', 'pages/armas/verificacionInformacionDevolucion.xhtml', 'N'),
  ('30', 352, 1, 'REGISTRAR NOVEDAD', 'pages/armas/registrarNovedad.xhtml', 'N'),
  ('30', 353, 1, 'AUTORIZACION DEVOLUCION', 'pages/armas/autorizacionDevolucion.xhtml', 'N'),
  ('30', 354, 1, 'ORDEN DE TRABAJO CUSTODIOS', 'pages/armas/generarOrdenTrabajoCustodios.xhtml', 'N'),
  ('30', 355, 1, 'SOLICITUD DE GUARDIAS', 'pages/armas/solicitudGuardias.xhtml', 'Y'),
  ('30', 356, 1, 'CAMBIO DE DEPOSITO', 'pages/armas/solicitudCambioDeposito.xhtml', 'N');
INSERT INTO TgeneMenuLevelTran (menucode, levelcode, transactionmodule, transactioncode, transactionversion,
  presentationorder) VALUES (1, 8, '30', 356, 1, 356);

-- Flows whose tasks are these pages: free transit (one step), return (verification, then authorisation) and
-- custody (work order of the custodians, then the guards of the request: its page lists at start the guards of the
-- request its controller filters by, pk.csolicitud)
INSERT INTO StandinFlowStep (pk, flowmodule, flowcode, flowversion, step, name, transactionmodule, transactioncode,
  transactionversion, groupcode, params) VALUES
  (16300, '30', 350, 1, 1, 'VALIDACION GUIA LIBRE TRANSITO', '30', 350, 1, NULL, 'csolicitud'),
  (16301, '30', 351, 1, 1, 'VERIFICACION DEVOLUCION', '30', 351, 1, NULL, 'csolicitud'),
  (16302, '30', 351, 1, 2, 'AUTORIZACION DEVOLUCION', '30', 353, 1, NULL, 'csolicitud'),
  (16303, '30', 354, 1, 1, 'ORDEN DE TRABAJO CUSTODIOS', '30', 354, 1, NULL, 'csolicitud'),
  (16304, '30', 354, 1, 2, 'SOLICITUD DE GUARDIAS', '30', 355, 1, NULL, 'pk.csolicitud');

-- Two owners with their principal address and their mail address (the address type CODIGO.MAIL names)
MERGE INTO TgeneParameters (code, companycode, textvalue) KEY (code, companycode) VALUES ('CODIGO.MAIL', 1, '3');
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (16301, TIMESTAMP '2999-12-31 00:00:00', 'CASTRO VERA PEDRO', '1716301001', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (16302, TIMESTAMP '2999-12-31 00:00:00', 'DUQUE MORA ANA', '1716302002', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TcustPersonAddress (personcode, addressnumber, dateto, address, addresstypecatalog, addresstypecatalogcode,
  countrycode, provincecode, principal) VALUES
  (16301, 1, TIMESTAMP '2999-12-31 00:00:00', 'AV. 10 DE AGOSTO N30-15, QUITO', '1', 'ADDRESSTYPE', 'EC', '17', 'Y'),
  (16301, 2, TIMESTAMP '2999-12-31 00:00:00', 'pedro.castro@correo.example', '3', 'ADDRESSTYPE', 'EC', '17', 'N'),
  (16302, 1, TIMESTAMP '2999-12-31 00:00:00', 'AV. SHYRIS N35-20, QUITO', '1', 'ADDRESSTYPE', 'EC', '17', 'Y'),
  (16302, 2, TIMESTAMP '2999-12-31 00:00:00', 'ana.duque@correo.example', '3', 'ADDRESSTYPE', 'EC', '17', 'N');

-- Their requests at control centre RP01, each with its procedure (TarmTramite 1501, seed-armas-registro.sql)
INSERT INTO TarmSolicitud (pk, numerosolicitud, personcode, ccentrocontrol, fregistro, ctramite, estado) VALUES
  ('S8LT1', 'S8-SOL-LT1', 16301, 'RP01', CURRENT_DATE - 2, 1501, 'APR'),
  ('S8LT2', 'S8-SOL-LT2', 16302, 'RP01', CURRENT_DATE - 2, 1501, 'APR'),
  ('S8DV1', 'S8-SOL-DV1', 16301, 'RP01', CURRENT_DATE - 3, 1501, 'APR'),
  ('S8DV2', 'S8-SOL-DV2', 16302, 'RP01', CURRENT_DATE - 3, 1501, 'APR'),
  ('S8CU1', 'S8-SOL-CU1', 16301, 'RP01', CURRENT_DATE - 1, 1501, 'APR'),
  ('S8CU2', 'S8-SOL-CU2', 16302, 'RP01', CURRENT_DATE - 1, 1501, 'APR'),
  ('S8DP1', 'S8-SOL-DP1', 16301, 'RP01', CURRENT_DATE - 4, 1501, 'APR'),
  ('S8DP2', 'S8-SOL-DP2', 16302, 'RP01', CURRENT_DATE - 4, 1501, 'APR');
INSERT INTO TarmSolicitudTramite (csolicitud, ctramite, numerotramite, valorapagar, fechacomprobante, numerocomprobante,
  fentregaarmas, xpathcomprobante) VALUES
  ('S8LT1', 1501, 'S8-TRA-LT1', 30.00, CURRENT_DATE - 2, 'S8-DEP-LT1', NULL, NULL),
  ('S8LT2', 1501, 'S8-TRA-LT2', 30.00, CURRENT_DATE - 2, 'S8-DEP-LT2', NULL, NULL),
  ('S8DV1', 1501, 'S8-TRA-DV1', 30.00, CURRENT_DATE - 3, 'S8-DEP-DV1', CURRENT_DATE + 5, NULL),
  ('S8DV2', 1501, 'S8-TRA-DV2', 30.00, CURRENT_DATE - 3, 'S8-DEP-DV2', CURRENT_DATE + 6, NULL),
  ('S8CU1', 1501, 'S8-TRA-CU1', 30.00, CURRENT_DATE - 1, 'S8-DEP-CU1', NULL, NULL),
  ('S8CU2', 1501, 'S8-TRA-CU2', 30.00, CURRENT_DATE - 1, 'S8-DEP-CU2', NULL, NULL),
  ('S8DP1', 1501, 'S8-TRA-DP1', 40.00, CURRENT_DATE - 4, 'S8-DEP-DP1', NULL,
   '/app:company_home/st:sites/cm:comaco/cm:documentLibrary/cm:Depositos/cm:S8DP1/cm:deposito.pdf'),
  ('S8DP2', 1501, 'S8-TRA-DP2', 40.00, CURRENT_DATE - 4, 'S8-DEP-DP2', NULL,
   '/app:company_home/st:sites/cm:comaco/cm:documentLibrary/cm:Depositos/cm:S8DP2/cm:deposito.pdf');

-- The weapons of the free transit and return requests (weapon type R15-1, seed-armas-registro.sql)
INSERT INTO TarmArmas (pk, codigoarma, ctipoarmaexplosivo, lote, seriecanon, marca, marcacodigo, modelo, color,
  colorcodigo, estado, estadocodigo, cantidad, fecharegistro, countrycode) VALUES
  ('S8A1', 'S8C1', 'R15-1', 'L-S8', 'SER-S801', 'GLK', 'MARCA', 'G17', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-01 10:00:00', 'EC'),
  ('S8A2', 'S8C2', 'R15-1', 'L-S8', 'SER-S802', 'CZ', 'MARCA', 'P10', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-01 10:00:00', 'EC'),
  ('S8A3', 'S8C3', 'R15-1', 'L-S8', 'SER-S803', 'GLK', 'MARCA', 'G19', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-02 10:00:00', 'EC'),
  ('S8A4', 'S8C4', 'R15-1', 'L-S8', 'SER-S804', 'GLK', 'MARCA', 'G26', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-02 10:00:00', 'EC'),
  ('S8A5', 'S8C5', 'R15-1', 'L-S8', 'SER-S805', 'CZ', 'MARCA', 'P07', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-03 10:00:00', 'EC'),
  ('S8A6', 'S8C6', 'R15-1', 'L-S8', 'SER-S806', 'CZ', 'MARCA', 'P09', 'NEG', 'COLOR', 'REG', 'ESTADOARMA', 1,
   TIMESTAMP '2026-02-03 10:00:00', 'EC');
INSERT INTO TarmSolicitudArmas (csolicitud, carma, personcode, aprobada, pordevolucion) VALUES
  ('S8LT1', 'S8A1', 16301, 'Y', NULL), ('S8LT2', 'S8A2', 16302, 'Y', NULL),
  ('S8DV1', 'S8A3', 16301, 'Y', NULL), ('S8DV1', 'S8A4', 16301, 'Y', NULL),
  ('S8DV2', 'S8A5', 16302, 'Y', NULL), ('S8DV2', 'S8A6', 16302, 'Y', NULL);

-- Guards of the custody requests (persons), each working for the owner of its request
INSERT INTO TcustPersonDetail (personcode, dateto, name, identification, identificationcatalog, identificationcatalogcode,
  persontypecatalog, persontypecatalogcode, companycode, datefrom, languagecode) VALUES
  (16303, TIMESTAMP '2999-12-31 00:00:00', 'ESPINOZA RUIZ JUAN', '1716303003', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES'),
  (16304, TIMESTAMP '2999-12-31 00:00:00', 'FLORES SANTOS LUIS', '1716304004', 'CED', 'IDENTIFICATION', '1',
  'PERSONTYPE', 1, CURRENT_TIMESTAMP, 'ES');
INSERT INTO TarmGuardias (pk, cempresa, estado) VALUES (16303, 16301, 'ACT'), (16304, 16302, 'ACT');
INSERT INTO TarmSolicitudGuardias (csolicitud, cguardia, cempresa) VALUES
  ('S8CU1', 16303, 16301), ('S8CU2', 16304, 16302);

-- The open tasks of these flows, each reserved for the administrator
INSERT INTO TgeneTransactionLog (pk, transactionmodule, transactioncode, transactionversion) VALUES
  ('16301', '30', 350, 1), ('16302', '30', 350, 1), ('16303', '30', 351, 1), ('16304', '30', 351, 1),
  ('16305', '30', 354, 1), ('16306', '30', 354, 1);
INSERT INTO StandinTask (pk, pid, step, name, transactionmodule, transactioncode, transactionversion, usercode, status,
  params, created) VALUES
  (16301, '16301', 1, 'VALIDACION GUIA LIBRE TRANSITO', '30', 350, 1, 'admin', 'Reserved', 'csolicitud=S8LT1',
   CURRENT_TIMESTAMP),
  (16302, '16302', 1, 'VALIDACION GUIA LIBRE TRANSITO', '30', 350, 1, 'admin', 'Reserved', 'csolicitud=S8LT2',
   CURRENT_TIMESTAMP),
  (16303, '16303', 1, 'VERIFICACION DEVOLUCION', '30', 351, 1, 'admin', 'Reserved', 'csolicitud=S8DV1',
   CURRENT_TIMESTAMP),
  (16304, '16304', 1, 'VERIFICACION DEVOLUCION', '30', 351, 1, 'admin', 'Reserved', 'csolicitud=S8DV2',
   CURRENT_TIMESTAMP),
  (16305, '16305', 1, 'ORDEN DE TRABAJO CUSTODIOS', '30', 354, 1, 'admin', 'Reserved',
   'csolicitud=S8CU1&pk.csolicitud=S8CU1', CURRENT_TIMESTAMP),
  (16306, '16306', 1, 'ORDEN DE TRABAJO CUSTODIOS', '30', 354, 1, 'admin', 'Reserved',
   'csolicitud=S8CU2&pk.csolicitud=S8CU2', CURRENT_TIMESTAMP);
